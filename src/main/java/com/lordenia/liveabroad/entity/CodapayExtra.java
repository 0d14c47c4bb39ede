/*
 * Holds a payer's name, email and phone. It declares no constructor and has a setter for each
 * field, so a new instance starts with all three null. Unlike CodapayBank it is not Serializable.
 */
package com.lordenia.liveabroad.entity;

public class CodapayExtra {
    private String name;
    private String email;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
