/*
 * Wraps a list of TargetInfoListBean in a result object on top of RespBaseBean's fields. The
 * toString methods nest, so printing a TargetsBean shows the result and each target's own
 * toString.
 */
package com.fennevel.deviceonline.bean;

import java.io.Serializable;
import java.util.List;

public class TargetsBean extends RespBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so each ResultBean holds a reference to its enclosing TargetsBean.
     */
    public class ResultBean implements Serializable {
        private List<TargetInfoListBean> targetInfoList;

        public List<TargetInfoListBean> getTargetInfoList() {
            return targetInfoList;
        }

        public void setTargetInfoList(List<TargetInfoListBean> targetInfoList) {
            this.targetInfoList = targetInfoList;
        }

        @Override
        public String toString() {
            return "ResultBean{" +
                    "targetInfoList=" + targetInfoList +
                    '}';
        }


    }

    @Override
    public String toString() {
        return "TargetsBean{" +
                "result=" + result +
                '}';
    }
}
