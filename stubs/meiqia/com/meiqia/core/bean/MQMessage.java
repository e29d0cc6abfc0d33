/*
 * A plain stand-in for the Meiqia customer-service SDK's MQMessage, written for this app: one
 * chat message. The app only counts them; the stand-in never has any.
 */
package com.meiqia.core.bean;

public class MQMessage {
}
