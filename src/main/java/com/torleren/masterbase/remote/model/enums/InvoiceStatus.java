/*
 * Invoice states read from strings equal to the constant names. of() maps null or empty input to
 * UNINVOICE, otherwise uses Enum.valueOf, so an unrecognised value, for example "invoiced" in
 * lower case, throws IllegalArgumentException.
 */
package com.torleren.masterbase.remote.model.enums;

public enum InvoiceStatus {
    /**
     * 开发票的状态
     */
    UNINVOICE("UNINVOICE"),
    INVOICING("INVOICING"),
    INVOICED("INVOICED"),
    CANCELLED("CANCELLED"),
    ;

    private final String invoiceStatus;

    InvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public static InvoiceStatus of(String invoiceStatus) {
        if (invoiceStatus != null && invoiceStatus.length() != 0) {
            return InvoiceStatus.valueOf(InvoiceStatus.class, invoiceStatus);
        } else {
            return UNINVOICE;
        }
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }
}
