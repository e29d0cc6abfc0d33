package com.valvivio.video.bean.solo;

/**
 * Whether the user has passed real-name certification. retval is "ok", or
 * "E_USER_PHONE_NOT_EXISTS" / "E_REAL_NAME_AUTHENTICATION_WAITING" with reterr telling why.
 */
public class UserCertificationResult {

    private String retval;
    private String reterr;
    private ResultEntity retinfo;

    public String getRetval() {
        return retval;
    }

    public String getReterr() {
        return reterr;
    }

    public ResultEntity getRetinfo() {
        return retinfo;
    }

    public static class ResultEntity {
        private boolean is_cert;

        public boolean isIs_cert() {
            return is_cert;
        }
    }
}
