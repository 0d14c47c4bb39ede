/*
 * Holds a list of guard user entries (head image, nick, guardId) as plain beans; here both the
 * outer list and every field of each entry can be set, unlike the guard bean with read-only
 * fields.
 */
package com.lordenia.liveabroad.entity;

import java.util.List;

public class GuardUserListBean {
    private List<GuardUserInfoListBean> guardUserInfoList;

    public GuardUserListBean() {
    }

    public List<GuardUserInfoListBean> getGuardUserInfoList() {
        return guardUserInfoList;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getGuardUserInfoList.
     */
    public void setGuardUserInfoList(List<GuardUserInfoListBean> guardUserInfoList) {
        this.guardUserInfoList = guardUserInfoList;
    }

    public static class GuardUserInfoListBean {
        private String headImage;
        private String nick;
        private int guardId;

        public GuardUserInfoListBean() {
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getGuardId() {
            return guardId;
        }

        public void setGuardId(int guardId) {
            this.guardId = guardId;
        }
    }
}
