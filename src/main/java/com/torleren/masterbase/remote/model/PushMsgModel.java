/*
 * Describes one push message: a type string, an id, a message body and an action. NOTIFICATION,
 * POPUP and TRANSMISSION name values for type, and ActionEntity's constants name values for its
 * command. ActionEntity carries a ParamEntity with the numbers and strings an action uses.
 * MessageEntity holds the title, content, link and icon URL.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PushMsgModel extends BaseModel {

    /**
     * type is a plain String, so comparisons against these constants must use equals, not ==.
     */
    public static final String NOTIFICATION = "NOTIFICATION";
    public static final String POPUP = "POPUP";
    public static final String TRANSMISSION = "TRANSMISSION";

    private ActionEntity action;

    private String id;

    private MessageEntity msg;

    private String type;

    @Nullable
    public ActionEntity getAction() {
        return action;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public MessageEntity getMsg() {
        return msg;
    }

    @Nullable
    public String getType() {
        return type;
    }

    public void setAction(@NonNull ActionEntity actionModel) {
        this.action = actionModel;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setMsg(@NonNull MessageEntity messageModel) {
        this.msg = messageModel;
    }

    public void setType(@NonNull String type) {
        this.type = type;
    }

    /**
     * A static nested class, so it can be created without a PushMsgModel instance. Its constants
     * name values for command.
     */
    public static class ActionEntity {

        public static final String OPEN_HOME_PAGE = "OPEN_HOME_PAGE";
        /**
         * The constant's name and value differ: OPEN_LOCATION_DETAIL holds
         * OPEN_LOCATION_DETAIL_PAGE. Match on the constant, not on a string built from its name.
         */
        public static final String OPEN_LOCATION_DETAIL = "OPEN_LOCATION_DETAIL_PAGE";
        public static final String OPEN_ORDER_PAGE = "OPEN_ORDER_PAGE";
        public static final String OPEN_PROFILE_PAGE = "OPEN_PROFILE_PAGE";
        public static final String ORDER_EXPIRE = "ORDER_EXPIRE";

        private String command;

        private ParamEntity params;

        @Nullable
        public String getCommand() {
            return command;
        }

        @Nullable
        public ParamEntity getParams() {
            return params;
        }

        public void setCommand(@NonNull String command) {
            this.command = command;
        }

        public void setParams(@NonNull ParamEntity paramModel) {
            this.params = paramModel;
        }

        /**
         * Holds the arguments for a command. Each int field reads 0 when never set, so 0 cannot be
         * told apart from a missing count, locationId or orderId.
         */
        public static class ParamEntity {

            private int count;
            private String imsi;
            private int locationId;
            /**
             * mcc is a String array here, while PlanModel keeps mcc as a List<String>. getMcc
             * returns the stored array itself, so changes made to that array show up in this
             * object.
             */
            private String[] mcc;
            private int orderId;

            public int getCount() {
                return count;
            }

            @Nullable
            public String getImsi() {
                return imsi;
            }

            public int getLocationId() {
                return locationId;
            }

            @Nullable
            public String[] getMcc() {
                return mcc;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setImsi(@NonNull String imsi) {
                this.imsi = imsi;
            }

            public void setLocationId(int locationId) {
                this.locationId = locationId;
            }

            public void setMcc(@NonNull String[] mcc) {
                this.mcc = mcc;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

        }

    }

    /**
     * An inner, non-static class: each instance is tied to an enclosing PushMsgModel and must be
     * created through one, as in outer.new MessageEntity().
     */
    public class MessageEntity {

        private String content;
        private String link;
        private String smallIconUrl;
        private String title;

        @Nullable
        public String getContent() {
            return content;
        }

        @Nullable
        public String getLink() {
            return link;
        }

        @Nullable
        public String getSmallIconUrl() {
            return smallIconUrl;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        public void setContent(@NonNull String content) {
            this.content = content;
        }

        public void setLink(@NonNull String link) {
            this.link = link;
        }

        public void setSmallIconUrl(@NonNull String smallIconUrl) {
            this.smallIconUrl = smallIconUrl;
        }

        public void setTitle(@NonNull String title) {
            this.title = title;
        }

    }

}
