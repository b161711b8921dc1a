/*
 * Gson-mapped bean for the streaming sub-object of a command's attributes, nested under the
 * "streaming_attributes" key of CommandAttributes. All six values are kept as strings, including
 * the port and the year, so no parsing or range check happens here. The builder in
 * PublishCommandRequestBody creates it on first use and fills one field per setter call.
 */
package base.hubble.command;

import com.google.gson.annotations.SerializedName;

public class CommandStreamingAttributes {

    @SerializedName("client_nat_ip")
    private String client_nat_ip;

    @SerializedName("client_nat_port")
    private String client_nat_port;

    @SerializedName("mode")
    private String mode;

    @SerializedName("stream_id")
    private String stream_id;

    @SerializedName("time_stamp")
    private String time_stamp;

    @SerializedName("year")
    private String year;

    public String getClientNatIp() {
        return client_nat_ip;
    }

    public void setClientNatIp(String clientNatIp) {
        this.client_nat_ip = clientNatIp;
    }

    public String getClientNatPort() {
        return client_nat_port;
    }

    public void setClientNatPort(String clientNatPort) {
        this.client_nat_port = clientNatPort;
    }

    /**
     * This is separate from CommandAttributes' own mode; the builder reaches this one only through
     * setStreamMode.
     */
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getStreamId() {
        return stream_id;
    }

    public void setStreamId(String streamId) {
        this.stream_id = streamId;
    }

    public String getTimeStamp() {
        return time_stamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.time_stamp = timeStamp;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
