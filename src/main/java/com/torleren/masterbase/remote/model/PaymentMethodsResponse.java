/*
 * Wraps the list of PaymentMethodsModel entries. The getter has no nullability annotation, yet the
 * list stays null until set.
 */
package com.torleren.masterbase.remote.model;

import java.util.List;

public class PaymentMethodsResponse extends BaseResponse {

    private List<PaymentMethodsModel> paymentMethods;

    public List<PaymentMethodsModel> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<PaymentMethodsModel> paymentMethodsModels) {
        this.paymentMethods = paymentMethodsModels;
    }

}
