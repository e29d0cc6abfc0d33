package com.brivatix.network.zeus

import java.io.File

import zeus.ConfigFile

/**
 * 交给 Zeus 的本地配置文件，内容与服务参数同格式，其中的条目覆盖服务参数。
 * 不指定文件时读系统属性 zeus.config 指向的文件；没有配置文件时 read() 返回 null。
 */
class ZeusConfigFile(private val file: File? = System.getProperty("zeus.config")?.let { File(it) }) : ConfigFile {

    override fun read(): String? {
        val configFile = file ?: return null
        return try {
            if (configFile.exists()) configFile.readText(Charsets.UTF_8) else null
        } catch (e: Exception) {
            null
        }
    }
}
