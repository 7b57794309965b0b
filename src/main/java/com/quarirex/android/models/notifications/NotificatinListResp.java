/*
 * Reply for a page of notifications, holding a status flag, a data array of NotificatinListInfo
 * entries, a last_page number and a message. Gson binds each one through its @SerializedName key,
 * and the class adds no logic.
 */
package com.quarirex.android.models.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificatinListResp {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<NotificatinListInfo> notificatinListInfo = null;
    /**
     * This is a primitive int, so a reply without last_page reports 0. Paging code that compares a
     * page number against it will see 0 in that case.
     */
    @SerializedName("last_page")
    @Expose
    private int lastPage;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<NotificatinListInfo> getNotificatinListInfo() {
        return notificatinListInfo;
    }

    public void setNotificatinListInfo(List<NotificatinListInfo> notificatinListInfo) {
        this.notificatinListInfo = notificatinListInfo;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
