package com.brivatix.network.body

class GetAwardListBody
