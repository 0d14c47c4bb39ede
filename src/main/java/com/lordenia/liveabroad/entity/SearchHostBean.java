/*
 * Holds a list of found users, each giving a nick, head image and user id. Only getters and
 * no-argument constructors exist, so the fields stay null and 0 unless something outside this code
 * fills them.
 */
package com.lordenia.liveabroad.entity;

import java.util.List;

public class SearchHostBean {
    private List<UserDataBean> userData;

    public SearchHostBean() {
    }

    public List<UserDataBean> getUserData() {
        return userData;
    }

    public static class UserDataBean {
        private String nick;
        private String headImage;
        private int userId;

        public UserDataBean() {
        }

        public String getNick() {
            return nick;
        }

        public String getHeadImage() {
            return headImage;
        }

        public int getUserId() {
            return userId;
        }
    }
}
