/*
 * Plain data holder for one chat-partner row: the partner's user id, nickname, ava string, last
 * message text, title and an unread count. ConversationDao builds it through the six-argument
 * constructor when reading a row and reads it back through the getters when binding an insert or
 * update. The no-argument constructor plus setters serve the DAO's in-place refresh.
 */
package com.galnoria.app.db;

/**
 * Entity mapped to table "CONVERSATION": one row per chat partner, keyed by the partner's user id.
 */
public class Conversation {

    /**
     * Primary key; its table column is declared NOT NULL, so it must be set before the entity is
     * inserted.
     */
    private String userId;
    private String nickname;
    private String ava;
    private String message;
    private String title;
    /**
     * Stored in a NOT NULL INTEGER column, so it is 0 rather than null when never set.
     */
    private int unRead;

    public Conversation() {
    }

    public Conversation(String userId, String nickname, String ava, String message, String title, int unRead) {
        this.userId = userId;
        this.nickname = nickname;
        this.ava = ava;
        this.message = message;
        this.title = title;
        this.unRead = unRead;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAva() {
        return ava;
    }

    public void setAva(String ava) {
        this.ava = ava;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}
