package com.torleren.masterbase.remote.model;

/**
 * Carries only the fields inherited from BaseResponse; success tells whether the payment went
 * through.
 */
public class ExecutePaymentResponse extends BaseResponse {
}
