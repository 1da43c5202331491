package presenter;

/**
 * The states of the usable order list that {@link ProgressController} reports.
 */
public enum OrderListState {
    LOADING,
    EMPTY,
    SHOWING
}
