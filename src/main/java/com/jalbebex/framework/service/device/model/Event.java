/*
 * Holds one reported device event: the device it came from, a name and value pair, a millisecond
 * timestamp and an API key. Fields are public and also reachable through setters and getters.
 * equals and hashCode compare timestamps in whole seconds and leave id out. So two events that
 * differ only in id, or in milliseconds within the same second, count as the same.
 */
package com.jalbebex.framework.service.device.model;

public class Event {
    public int id;

    public String deviceID;

    public String name;

    public String value;

    public long timeStamp;

    public String apiKey;

    public void setId(int id){
        this.id = id;
    }

    public void setDeviceID(String deviceID){
        this.deviceID = deviceID;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTimeStamp(long timeStamp){
        this.timeStamp = timeStamp;
    }

    public int getId(){
        return this.id;
    }

    public String getDeviceID(){
        return this.deviceID;
    }

    public String getName(){
        return this.name;
    }

    public String getValue() {
        return value;
    }

    public long getTimeStamp(){
        return this.timeStamp;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * Events equal under this method get the same hash code, because hashCode also uses the
     * timestamp in whole seconds.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        // Integer division truncates, so 1000 and 1999 ms both give 1 and match, while 999 and
        // 1000 give 0 and 1 and do not, though only one millisecond apart.
        if (!(timeStamp/1000==event.timeStamp/1000) ) return false;//ignore milliseconds
        if (deviceID != null ? !deviceID.equals(event.deviceID) : event.deviceID != null) return false;
        if (name != null ? !name.equals(event.name) : event.name != null) return false;
        if (value != null ? !value.equals(event.value) : event.value != null) return false;
        return apiKey != null ? apiKey.equals(event.apiKey) : event.apiKey == null;

    }

    @Override
    public int hashCode() {
        int result = deviceID != null ? deviceID.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        // The long seconds value is folded to an int by XORing its high and low 32 bits, the same
        // way Long.hashCode folds a long.
        result = 31 * result + (int) ((timeStamp / 1000) ^ ((timeStamp / 1000) >>> 32));
        result = 31 * result + (apiKey != null ? apiKey.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Event{" +
                "id=" + id +
                ", deviceID='" + deviceID + '\'' +
                ", name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", timeStamp=" + timeStamp +
                ", apiKey='" + apiKey + '\'' +
                '}';
    }
}
