/*
 * BmobObject holding one root_id string with a plain getter and setter, plus an empty constructor.
 */
package com.obrenix.edu.jiaowu.model;

import cn.bmob.v3.BmobObject;

public class Root extends BmobObject {
    private String root_id;

    public Root() {
    }

    public Root(String root_id) {
        this.root_id = root_id;
    }

    public String getRoot_id() {
        return root_id;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }

}
