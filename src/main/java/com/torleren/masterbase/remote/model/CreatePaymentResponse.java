package com.torleren.masterbase.remote.model;

/**
 * Carries only the fields inherited from BaseResponse and has no payload of its own.
 */
public class CreatePaymentResponse extends BaseResponse {
}
