package com.lormetix.muyu.ad;

/**
 * The user that api/Index/setUser creates.
 */
public class UserBean {
    private int id;

    public int getId() {
        return id;
    }
}
