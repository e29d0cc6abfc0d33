package com.valvivio.video.bean.serverparam;

/**
 * A certification a user may hold, by id and name.
 */
public class CertificationEntity {
    public int id;
    public String name;
}
