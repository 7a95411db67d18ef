package com.fennevel.deviceonline.bean;

/**
 * Reply of getCaptcha: {result:{imageData, captchaId}}; imageData is a base64 image.
 */
public class CaptchaBean extends RespBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String imageData;
        private String captchaId;

        public String getImageData() {
            return imageData;
        }

        public String getCaptchaId() {
            return captchaId;
        }
    }
}
