/*
 * Wraps a device profile and a communicator, and routes commands and reachability checks through
 * an actor whose receive method picks a communicator call by message type. Public methods build a
 * message, send it to the actor, and then either block on the returned future or attach a
 * callback. The blocking ones catch interruption and execution failures, print them, and fall back
 * to a default such as an ("error", -1) pair, null or false. Equality and hash code follow the
 * profile's registration id, while ordering follows the profile's name. The no-argument
 * constructor leaves profile and communicator null, so nearly every method needs them assigned
 * before use.
 */
package com.jalbebex.devcomm;

import android.util.Pair;

import base.hubble.database.DeviceProfile;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.jalbebex.actors.Actor;
import com.jalbebex.devcomm.models.IDeviceCommunicator;
import com.jalbebex.devcomm.models.IIpDevice.DeviceRequest;
import com.jalbebex.devcomm.models.IIpDevice.DeviceRequestForStatus;
import com.jalbebex.devcomm.models.IIpDevice.SetupDeviceRequest;
import com.jalbebex.devcomm.models.IIpDevice.VariadicDeviceRequest;
import com.jalbebex.devcomm.models.WifiAccessPoint;
import com.jalbebex.devcomm.models.device.CheckForDeviceInSameNetwork;
import com.jalbebex.devcomm.models.device.CheckForDeviceRemotely;
import com.jalbebex.devcomm.models.device.SendCommandForResult;
import com.jalbebex.devcomm.models.device.SendCommandForResultAsync;
import com.jalbebex.devcomm.models.device.SendCommandForStatus;
import com.jalbebex.devcomm.models.device.SendVariadicCommand;

import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.Nullable;

public class Device implements Comparable<Device>{
    DeviceProfile profile;
    IDeviceCommunicator communicator;

    public Device(DeviceProfile profile, IDeviceCommunicator communicator) {

        this.profile = profile;
        this.communicator = communicator;
    }

    public Device() {
    }

    public DeviceProfile getProfile() {

        return profile;
    }

    public IDeviceCommunicator getCommunicator() {
        return communicator;
    }

    @Override
    public int compareTo(Device another) {
        // Orders devices by profile name, so both devices need a profile with a non-null name.
        return this.profile.name.compareTo(another.profile.name);
    }

    @Override
    public boolean equals(Object other){
        if (other instanceof Device){
            // Two devices are equal when their registration ids are equal; for anything that is
            // not a Device it falls back to identity.
            return profile.getRegistrationId().equals(((Device) other).profile.registrationId);
        } else{
            return super.equals(other);
        }
    }

    @Override
    public int hashCode(){
        // Uses the same registration id as equals, so equal devices hash alike; a null profile or
        // id hashes to 0.
        Object id = (profile != null) ? profile.getRegistrationId() : null;
        return (id != null) ? id.hashCode() : 0;
    }

    public String getSDCardVideoFile(String clip_name){

        if (clip_name.isEmpty()) return "";

        return "http://" + profile.getDeviceLocation().getLocalIp() +
                ":8080/sdcard/" + clip_name;
    }

    public String getLocalFilePrefixURL(){
        // Returns a template whose %s is meant to be filled with a clip name through
        // String.format.
        return "http://" + profile.getDeviceLocation().getLocalIp() +
               ":8080/sdcard/%s";
    }

    public String getSDCardVideoFileStatus(){
        // Same local host on the default port, with the clip name going in as the command's value.
        return "http://"+ profile.getDeviceLocation().getLocalIp() +
                "/?action=command&command=sd_localfileplay&value=%s";
    }

    public void setIsAvailableLocally(boolean isLocal){
        communicator.setIsAvailableLocally(isLocal);
    }


    /**
     * Serialises all device work through one message handler; each branch wraps the command in a
     * request that names this actor and hands it to the shared communicator.
     */
    Actor actor = new Actor() {
        @Nullable
        @Override
        public Object receive(Object message) {
            Object result = null;

            try {

                if (message instanceof SendCommandForResult) {

                    SendCommandForResult cmd = (SendCommandForResult) message;

                    // Waits here, so the caller's future resolves to the finished value, typically
                    // a Pair.
                    result = communicator.send(new DeviceRequest(this, cmd.commandName, cmd.value, cmd.setup)).get();

                } else if (message instanceof SendCommandForResultAsync) {

                    SendCommandForResultAsync cmd = (SendCommandForResultAsync) message;

                    // Does not wait, so the result is the communicator's own pending future.
                    result = communicator.send(new DeviceRequest(this, cmd.commandName, cmd.value, cmd.setup));

                } else if (message instanceof SendCommandForStatus) {

                    DeviceRequestForStatus r = (DeviceRequestForStatus) message;

                    result = communicator.send(
                            new DeviceRequestForStatus(this, r.commandName,
                                    r.value, r.setup));
                } else if (message instanceof SendVariadicCommand) {

                    VariadicDeviceRequest r = (VariadicDeviceRequest) message;

                    result = communicator.send(
                            new VariadicDeviceRequest(this, r.commandName, r.params)).get();
                } else if (message instanceof CheckForDeviceInSameNetwork){
                    CheckForDeviceInSameNetwork r = (CheckForDeviceInSameNetwork) message;

                    // With force set, the communicator is first asked to recheck before its
                    // availability is read.
                    if (r.force){
                        communicator.forceLocalCheck();
                    }

                    result = (Boolean) communicator.isAvailableLocally();

                }else if (message instanceof CheckForDeviceRemotely){

                    CheckForDeviceRemotely r = (CheckForDeviceRemotely) message;
                    if (r.force){
                        communicator.forceRemoteCheck();
                    }

                    result = communicator.isAvailableRemotely();

                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // Stays null for an unmatched message type or when waiting on the communicator failed.
            return result;
        }
    };

    /* Synchronously command the device */
    public Pair<String, Object> sendCommandGetValue(String commandName, String value, String setup){

        // The actor's reply is treated as a future; its value is the communicator result already
        // waited for inside receive.
        ListenableFuture<Object> x = (ListenableFuture<Object>) actor.send(
                (new SendCommandForResult(commandName, value, setup)));

        // Returned unchanged if waiting fails, which lets callers tell an error from a real reply.
        Pair<String, Object> result = new Pair<>("error", -1);

        try {
            result = (Pair<String, Object>) x.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return result;

    }

    /* Sends a setup request for the given access point to the device */
    public Pair<String, Object> setup(WifiAccessPoint wifiAccessPoint){

        new SetupDeviceRequest(actor, new WifiAccessPoint());
        Pair<String, Object> pair = null;
        try {
           // Goes straight to the communicator rather than through the actor, and blocks; null
           // comes back if waiting fails.
           pair =  (Pair<String, Object>) this.communicator.send(
                    new SetupDeviceRequest(actor, wifiAccessPoint)).get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return pair;

    }

    /* Asynchronously command the device and pass a callback to process results*/
    public void sendCommandAsync(String commandName, String value, String setup, FutureCallback<Object> callback){

        ListenableFuture<Object> promise = (ListenableFuture<Object>) actor.send(
                (new SendCommandForResult(commandName, value, setup)));
        // The callback receives the same resolved value that sendCommandGetValue would return.
        Futures.addCallback(promise, callback);

    }

    /* No callback version when you don't care about the callback*/
    public void sendCommandAsyncNoCallback(String commandName, String value, String setup){
        // The reply is never read, so neither the result nor any failure reaches the caller.
        actor.send((new SendCommandForResultAsync(commandName, value, setup)));
    }

    public boolean sendCommandGetSuccess(String commandName, String value, String setup){
        Pair<String, Object> response = sendCommandGetValue(commandName, value, setup);
        // Success means the second element is an Integer other than -1: ("ok", 0) gives true, the
        // default ("error", -1) gives false, and a String value also gives false.
        return (response != null
                && response.second instanceof Integer
                && (Integer)response.second != -1);
    }

    public Integer sendCommandGetStatus(String commandName, String value, String setup){

        try {
            // Two futures are unwrapped: the actor's future yields the communicator's future,
            // whose value is the Integer status.
            ListenableFuture<Integer> response = (ListenableFuture<Integer>)
                    ((ListenableFuture) actor.send(
                    new SendCommandForStatus(commandName, value, setup))).get();

            return response.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // Reached only when either wait fails.
        return null;

    }

    public String getImageUrl(){
        // The snapshot command takes no value or setup; anything other than a String reply yields
        // null.
        Pair<String, Object> response = sendCommandGetValue("get_image_snapshot", null, null);

        return (response != null && response.second instanceof String) ?
                (String) response.second : null ;

    }

    public boolean isAvailableLocally(){

        try {
            // Blocks on a check without forcing a recheck; false if waiting fails.
            return (Boolean) actor.send(new CheckForDeviceInSameNetwork(false)).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isAvailableRemotely(){

        try {
            // Same as the local check, but for remote reachability.
            return (Boolean) actor.send(new CheckForDeviceRemotely(false)).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return false;
    }

    public void checkIfAvailableLocally(Boolean force){
        // Sends the check without waiting and discards its result; force true makes the
        // communicator recheck first.
        actor.send(new CheckForDeviceInSameNetwork(force));
    }

    public void checkIfAvailableRemotely(Boolean force){
        actor.send(new CheckForDeviceRemotely(force));
    }


}
