package com.torleren.masterbase.remote.model;

/**
 * Carries only the fields inherited from BaseResponse. The received order shows up in the next
 * order list.
 */
public class ReceiveOrderResponse extends BaseResponse {
}
