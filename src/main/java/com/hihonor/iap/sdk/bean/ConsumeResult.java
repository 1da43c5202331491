/*
 * Serializable bean holding a consume response: the consume data, its signature and the name of
 * the signature algorithm, each set through plain setters.
 */
package com.hihonor.iap.sdk.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ConsumeResult implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after members are
     * added or reordered.
     */
    private static final long serialVersionUID = 7200981283009665553L;
    private String consumeData;
    private String consumeDataSig;
    private String sigAlgorithm;

    public String getConsumeData() {
        return consumeData;
    }

    public String getConsumeDataSig() {
        return consumeDataSig;
    }

    public String getSigAlgorithm() {
        return sigAlgorithm;
    }

    public void setConsumeData(String consumeData) {
        this.consumeData = consumeData;
    }

    public void setConsumeDataSig(String consumeDataSig) {
        this.consumeDataSig = consumeDataSig;
    }

    public void setSigAlgorithm(String sigAlgorithm) {
        this.sigAlgorithm = sigAlgorithm;
    }

    @Override
    public String toString() {
        // Prints all three values in full, including the signature, with null shown as 'null'
        // inside the quotes.
        return "ConsumeResult{"
                + "consumeData='"
                + consumeData
                + '\''
                + ", consumeDataSig='"
                + consumeDataSig
                + '\''
                + ", sigAlgorithm='"
                + sigAlgorithm
                + '\''
                + '}';
    }
}
