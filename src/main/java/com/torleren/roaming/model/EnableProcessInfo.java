/*
 * Holds the step an enable flow has reached and whether it is the first enable, and defines two
 * int-coded enums for those steps. EnableState numbers its steps 1 to 6, while EnableProcessMax
 * gives each step a value that rises along two sequences: 10, 30, 51, 73, 99 for the pilot steps
 * and 37, 65, 99, 100 for the net steps. Both lookups scan values() in declaration order and fall
 * back to STATE_SERVICE_START for an unmatched int.
 */
package com.torleren.roaming.model;

public class EnableProcessInfo {

    public enum EnableState {
        STATE_SERVICE_START(1),
        STATE_PILOT_ENABLE(2),
        STATE_NET_SEARCH(3),
        STATE_NET_REGISTER(4),
        STATE_NET_CONNECT(5),
        STATE_NET_SUCCESS(6);

        private final int value;

        EnableState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static EnableState get(int value) {
            for (EnableState type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            // An unknown int, such as 0 or 7, maps to the first step rather than null.
            return STATE_SERVICE_START;
        }
    }

    public enum EnableProcessMax {
        STATE_SERVICE_START(10),
        STATE_PILOT_ENABLE(30),
        STATE_PILOT_NET_SEARCH(51),
        STATE_PILOT_NET_REGISTER(73),
        STATE_PILOT_NET_CONNECT(99),
        STATE_NET_SEARCH(37),
        STATE_NET_REGISTER(65),
        STATE_NET_CONNECT(99),
        STATE_NET_SUCCESS(100);

        private final int value;

        EnableProcessMax(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Values are not unique, so get(99) returns STATE_PILOT_NET_CONNECT, which is declared
         * first, and never STATE_NET_CONNECT.
         */
        public static EnableProcessMax get(int value) {
            for (EnableProcessMax type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return STATE_SERVICE_START;
        }
    }

    private EnableState state;
    /** true: first enable, false: enable again */
    private boolean isFirst;

    /**
     * isFirst defaults to false when only a state is given.
     */
    public EnableProcessInfo(EnableState state) {
        this(state, false);
    }

    public EnableProcessInfo(EnableState state, boolean isFirst) {
        this.state = state;
        this.isFirst = isFirst;
    }

    public EnableState getState() {
        return state;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setState(EnableState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "OpenCardProcessInfo{" +
                "state='" + state.getValue() + '\'' +
                ", isFirst=" + isFirst +
                '}';
    }
}
