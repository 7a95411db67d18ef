package com.fennevel.deviceonline.bean;

import java.util.List;

/**
 * Reply of qryProfile, qryVersion and saveProfile: {errCode, result:{itemList:[{propName, propValue}]}}.
 * result is null when the property has never been saved.
 */
public class ProfileBean extends RespBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ItemListBean> itemList;

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public static class ItemListBean {
            private String propName;
            private String propValue;

            public String getPropName() {
                return propName;
            }

            public String getPropValue() {
                return propValue;
            }
        }
    }
}
