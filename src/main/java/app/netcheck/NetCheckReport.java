/*
 * Room entity for one network check, keyed by its timestamp. It holds ping outcomes, subscriber
 * and carrier details, roaming and data flags, signal readings kept as strings, and an overall
 * test result. Fields are public and also have getters and setters. The DAO implementation reads
 * every column through the getters when binding. The three ping flags have no setters, so they are
 * set through the fields directly.
 */
package app.netcheck;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "net_check_report")
public class NetCheckReport {
  public String carrier;
  /**
   * Bound as a plain integer, so an unset value is stored as zero rather than NULL.
   */
  public int defaultDataSlotId;
  public String enableOrderNo;
  public String imsi;
  public boolean isWlan;
  public String netType;
  public boolean pingDomesticResult;
  public boolean pingOverseaResult;
  public String pingTest;
  /**
   * Stored under a column name that differs from the field name. The insert statement and any raw
   * cursor reader must use the column name, not pingProviderResult.
   */
  @ColumnInfo(name = "pingRedteaResult")
  public boolean pingProviderResult;
  public String rplmn;
  /**
   * These signal readings are held as strings, not numbers, and are stored as NULL when left
   * unset.
   */
  public String simAsuLevel;
  public String simDbm;
  public String simRssnr;

  /**
   * The timestamp is the primary key, so two reports with the same value cannot coexist: the
   * REPLACE insert keeps only the later one. An unset timestamp is zero.
   */
  @PrimaryKey
  public long timeStamp;

  public boolean virtualSimRoamingStatus;
  public boolean virtualSimDataStatus;
  public boolean testResult;

  public void setSimDbm(String simDbm) {
    this.simDbm = simDbm;
  }

  public void setSimRssnr(String simRssnr) {
    this.simRssnr = simRssnr;
  }

  public void setTestResult(boolean testResult) {
    this.testResult = testResult;
  }

  public void setTimeStamp(long timeStamp) {
    this.timeStamp = timeStamp;
  }

  public void setVirtualSimDataStatus(boolean virtualSimDataStatus) {
    this.virtualSimDataStatus = virtualSimDataStatus;
  }

  public void setVirtualSimRoamingStatus(boolean virtualSimRoamingStatus) {
    this.virtualSimRoamingStatus = virtualSimRoamingStatus;
  }

  public void setIsWlan(boolean isWlan) { this.isWlan = isWlan; }

  public String getCarrier() { return carrier; }

  public int getDefaultDataSlotId() { return defaultDataSlotId; }

  public String getEnableOrderNo() { return enableOrderNo; }

  public String getImsi() { return imsi; }

  public String getNetType() { return netType; }

  public String getPingTest() { return pingTest; }

  public String getRplmn() { return rplmn; }

  public String getSimAsuLevel() { return simAsuLevel; }

  public String getSimDbm() { return simDbm; }

  public String getSimRssnr() { return simRssnr; }

  public long getTimeStamp() { return timeStamp; }

  /**
   * Boolean getters use the get prefix rather than is, matching the calls in the DAO binding code.
   */
  public boolean getPingDomesticResult() {
    return pingDomesticResult;
  }

  public boolean getPingOverseaResult() {
    return pingOverseaResult;
  }

  public boolean getPingProviderResult() { return pingProviderResult; }

  public boolean getTestResult() { return testResult; }

  public boolean getVirtualSimDataStatus() {
    return virtualSimDataStatus;
  }

  public boolean getVirtualSimRoamingStatus() {
    return virtualSimRoamingStatus;
  }

  public boolean getIsWlan() { return isWlan; }

  public void setCarrier(String carrier) { this.carrier = carrier; }

  public void setDefaultDataSlotId(int defaultDataSlotId) {
    this.defaultDataSlotId = defaultDataSlotId;
  }

  public void setEnableOrderNo(String enableOrderNo) {
    this.enableOrderNo = enableOrderNo;
  }

  public void setImsi(String imsi) {
    this.imsi = imsi;
  }

  public void setNetType(String netType) {
    this.netType = netType;
  }

  public void setPingTest(String pingTest) { this.pingTest = pingTest; }

  public void setRplmn(String rplmn) {
    this.rplmn = rplmn;
  }

  public void setSimAsuLevel(String simAsuLevel) {
    this.simAsuLevel = simAsuLevel;
  }

  /**
   * Lists every field for logging. Null strings print as null inside the quotes, and the label
   * differs from the class name.
   */
  @Override
  public String toString() {
    return "NetCheckReportModel{" +
        "timeStamp=" + timeStamp +
        ", pingOverseaResult=" + pingOverseaResult +
        ", pingDomesticResult=" + pingDomesticResult +
        ", pingProviderResult=" + pingProviderResult +
        ", enableOrderNo='" + enableOrderNo + '\'' +
        ", imsi='" + imsi + '\'' +
        ", isWlan=" + isWlan +
        ", netType='" + netType + '\'' +
        ", carrier='" + carrier + '\'' +
        ", rplmn='" + rplmn + '\'' +
        ", virtualSimRoamingStatus=" + virtualSimRoamingStatus +
        ", virtualSimDataStatus=" + virtualSimDataStatus +
        ", defaultDataSlotId=" + defaultDataSlotId +
        ", simDbm='" + simDbm + '\'' +
        ", simAsuLevel='" + simAsuLevel + '\'' +
        ", simRssnr='" + simRssnr + '\'' +
        ", testResult=" + testResult +
        ", pingTest='" + pingTest + '\'' +
        '}';
  }
}
