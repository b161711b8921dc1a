/*
 * Assembles the JSON body for publishing a command: a command name plus an optional
 * CommandAttributes object with nested MVR, tag and streaming parts. Callers chain Builder setters
 * and then call create(), which copies the builder's command string and attributes reference into
 * the body for Gson to serialize. Each attribute setter ignores null and creates the attributes
 * object on first use, and the nested-field setters likewise create or reuse their sub-object. A
 * body built without any attribute setter therefore has null attributes. Setter order matters
 * wherever a whole object is replaced.
 */
package base.hubble.command;

import com.google.gson.annotations.SerializedName;

public class PublishCommandRequestBody {

    @SerializedName("attributes")
    private CommandAttributes attributes;

    @SerializedName("command")
    private String command;

    /**
     * Copies references, not contents: the body shares its CommandAttributes instance with the
     * builder, so setter calls made on the same builder after create() still change this body's
     * attributes.
     */
    private PublishCommandRequestBody(Builder builder) {
        attributes = builder.attributes;
        command = builder.command;
    }

    /**
     * Returns that shared instance, so changes made through it also alter what the builder holds.
     */
    public CommandAttributes getAttributes() {
        return attributes;
    }

    public String getCommand() {
        return command;
    }

    /**
     * Fluent builder: each setter returns this so calls chain, for example new
     * Builder().setCommand("x").setTagId("7").create().
     */
    public static class Builder {

        /**
         * Both start null; the command stays null unless setCommand receives a non-null value, and
         * create() checks neither.
         */
        private String command = null;
        private CommandAttributes attributes = null;

        public Builder setCommand(String command) {
            if(command != null) {
                // Upper-cases with the JVM default locale, so "snap" is stored as "SNAP" and
                // callers may pass any case.
                this.command = command.toUpperCase();
            } else {
                // Unlike the attribute setters, a null here clears a command that was set earlier.
                this.command = null;
            }
            return this;
        }

        /**
         * Replaces the whole attributes object, null included, and keeps the caller's instance
         * rather than a copy. Called after other attribute setters, it discards what they stored;
         * called before them, the later setters write into the caller's object.
         */
        public Builder setCommandAttributes(CommandAttributes commandAttributes) {
            this.attributes = commandAttributes;
            return this;
        }

        /**
         * Swaps in the whole MVR sub-object, so a grid or zone set earlier through
         * setMvrToggleGrid or setMvrToggleZone is lost unless mvrAttributes carries it; a null
         * argument changes nothing.
         */
        public Builder setMvrAttributes(CommandMvrAttributes mvrAttributes) {
            if(mvrAttributes != null) {
                // Every attribute setter shares this lazy creation: the first non-null value
                // allocates CommandAttributes and later ones reuse it, so attributes stays null if
                // no attribute is ever set.
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setMvrToggleAttributes(mvrAttributes);
            }
            return this;
        }

        public Builder setTagAttributes(CommandTagAttributes tagAttributes) {
            if(tagAttributes != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setTagAttributes(tagAttributes);
            }
            return this;
        }

        /**
         * Like setMvrAttributes, this replaces the streaming sub-object wholesale, dropping fields
         * written earlier by setClientNatIp, setStreamId and the other streaming setters.
         */
        public Builder setStreamingAttributes(CommandStreamingAttributes streamingAttributes) {
            if(streamingAttributes != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setStreamingAttributes(streamingAttributes);
            }
            return this;
        }

        /**
         * Each scalar setter writes one top-level key and ignores a null argument, so a value once
         * set can be overwritten through the builder but not cleared.
         */
        public Builder setAlarm(String alarm) {
            if(alarm != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setAlarm(alarm);
            }
            return this;
        }

        public Builder setDogBarks(String dogBarks) {
            if(dogBarks != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setDogBarks(dogBarks);
            }
            return this;
        }

        /**
         * The duration passes through as text, so "30" is sent as the JSON string "30", not as a
         * number.
         */
        public Builder setDur(String dur) {
            if(dur != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setDur(dur);
            }
            return this;
        }

        public Builder setDutyCycle(String dutyCycle) {
            if(dutyCycle != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setDutyCycle(dutyCycle);
            }
            return this;
        }

        public Builder setManualRec(String manualRec) {
            if(manualRec != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setManualRec(manualRec);
            }
            return this;
        }

        public Builder setManualSnap(String manualSnap) {
            if(manualSnap != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setManualSnap(manualSnap);
            }
            return this;
        }

        /**
         * Sets the top-level "mode" key; the "mode" inside streaming_attributes is set by
         * setStreamMode instead.
         */
        public Builder setMode(String mode) {
            if(mode != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setMode(mode);
            }
            return this;
        }

        public Builder setRec(String rec) {
            if(rec != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setRec(rec);
            }
            return this;
        }

        public Builder setSetup(String setup) {
            if(setup != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setSetup(setup);
            }
            return this;
        }

        public Builder setSnap(String snap) {
            if(snap != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setSnap(snap);
            }
            return this;
        }

        public Builder setStreamName(String streamName) {
            if(streamName != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setStreamName(streamName);
            }
            return this;
        }

        public Builder setValue(String value) {
            if(value != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                attributes.setValue(value);
            }
            return this;
        }

        /**
         * Merges into the MVR sub-object rather than replacing it: setMvrToggleGrid("g") followed
         * by setMvrToggleZone("z") leaves one object holding both grid and zone.
         */
        public Builder setMvrToggleGrid(String mvrToggleGrid) {
            if(mvrToggleGrid != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                CommandMvrAttributes commandMvrAttributes;
                // Reusing the object keeps sibling values such as a zone already set; a new object
                // is created only when none exists yet.
                if(attributes.getMvrToggleTttributes() != null) {
                    commandMvrAttributes = attributes.getMvrToggleTttributes();
                } else {
                    commandMvrAttributes = new CommandMvrAttributes();
                }
                commandMvrAttributes.setGrid(mvrToggleGrid);
                // This is needed when the object was just created; when it was reused, the call
                // stores the same reference again.
                attributes.setMvrToggleAttributes(commandMvrAttributes);
            }
            return this;
        }

        public Builder setMvrToggleZone(String mvrToggleZone) {
            if(mvrToggleZone != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                CommandMvrAttributes commandMvrAttributes;
                if(attributes.getMvrToggleTttributes() != null) {
                    commandMvrAttributes = attributes.getMvrToggleTttributes();
                } else {
                    commandMvrAttributes = new CommandMvrAttributes();
                }
                commandMvrAttributes.setZone(mvrToggleZone);
                attributes.setMvrToggleAttributes(commandMvrAttributes);
            }
            return this;
        }

        /**
         * The tag setters use the same merge pattern on tag_attributes, so id, MAC and type can be
         * set in any order and accumulate in one object.
         */
        public Builder setTagId(String tagId) {
            if(tagId != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                CommandTagAttributes commandTagAttributes;
                if(attributes.getTagAttributes() != null) {
                    commandTagAttributes = attributes.getTagAttributes();
                } else {
                    commandTagAttributes = new CommandTagAttributes();
                }
                commandTagAttributes.setTagId(tagId);
                attributes.setTagAttributes(commandTagAttributes);
            }
            return this;
        }

        public Builder setTagMac(String tagMac) {
            if(tagMac != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                CommandTagAttributes commandTagAttributes;
                if(attributes.getTagAttributes() != null) {
                    commandTagAttributes = attributes.getTagAttributes();
                } else {
                    commandTagAttributes = new CommandTagAttributes();
                }
                commandTagAttributes.setTagMac(tagMac);
                attributes.setTagAttributes(commandTagAttributes);
            }
            return this;
        }

        public Builder setTagType(String tagType) {
            if(tagType != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                CommandTagAttributes commandTagAttributes;
                if(attributes.getTagAttributes() != null) {
                    commandTagAttributes = attributes.getTagAttributes();
                } else {
                    commandTagAttributes = new CommandTagAttributes();
                }
                commandTagAttributes.setTagType(tagType);
                attributes.setTagAttributes(commandTagAttributes);
            }
            return this;
        }

        /**
         * The streaming setters merge into streaming_attributes the same way, one field per call;
         * a later setStreamingAttributes call would replace all of them.
         */
        public Builder setClientNatIp(String clientNatIp) {
            if(clientNatIp != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                CommandStreamingAttributes commandStreamingAttributes;
                if(attributes.getStreamingAttributes() != null) {
                    commandStreamingAttributes = attributes.getStreamingAttributes();
                } else {
                    commandStreamingAttributes = new CommandStreamingAttributes();
                }
                commandStreamingAttributes.setClientNatIp(clientNatIp);
                attributes.setStreamingAttributes(commandStreamingAttributes);
            }
            return this;
        }

        /**
         * The port is kept as text, so "8080" serializes as a string and no range check applies.
         */
        public Builder setClientNatPort(String clientNatPort) {
            if(clientNatPort != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                CommandStreamingAttributes commandStreamingAttributes;
                if(attributes.getStreamingAttributes() != null) {
                    commandStreamingAttributes = attributes.getStreamingAttributes();
                } else {
                    commandStreamingAttributes = new CommandStreamingAttributes();
                }
                commandStreamingAttributes.setClientNatPort(clientNatPort);
                attributes.setStreamingAttributes(commandStreamingAttributes);
            }
            return this;
        }

        /**
         * Writes the nested streaming mode, not the top-level mode that setMode sets.
         */
        public Builder setStreamMode(String streamMode) {
            if(streamMode != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                CommandStreamingAttributes commandStreamingAttributes;
                if(attributes.getStreamingAttributes() != null) {
                    commandStreamingAttributes = attributes.getStreamingAttributes();
                } else {
                    commandStreamingAttributes = new CommandStreamingAttributes();
                }
                commandStreamingAttributes.setMode(streamMode);
                attributes.setStreamingAttributes(commandStreamingAttributes);
            }
            return this;
        }

        public Builder setStreamId(String streamId) {
            if(streamId != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                CommandStreamingAttributes commandStreamingAttributes;
                if(attributes.getStreamingAttributes() != null) {
                    commandStreamingAttributes = attributes.getStreamingAttributes();
                } else {
                    commandStreamingAttributes = new CommandStreamingAttributes();
                }
                commandStreamingAttributes.setStreamId(streamId);
                attributes.setStreamingAttributes(commandStreamingAttributes);
            }
            return this;
        }

        /**
         * Stored as given under the JSON key "time_stamp"; no format is checked.
         */
        public Builder setTimestamp(String timestamp) {
            if(timestamp != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                CommandStreamingAttributes commandStreamingAttributes;
                if(attributes.getStreamingAttributes() != null) {
                    commandStreamingAttributes = attributes.getStreamingAttributes();
                } else {
                    commandStreamingAttributes = new CommandStreamingAttributes();
                }
                commandStreamingAttributes.setTimeStamp(timestamp);
                attributes.setStreamingAttributes(commandStreamingAttributes);
            }
            return this;
        }

        /**
         * The year is a separate string under streaming_attributes, and nothing ties it to
         * time_stamp.
         */
        public Builder setYear(String year) {
            if(year != null) {
                if (this.attributes == null) {
                    attributes = new CommandAttributes();
                }
                CommandStreamingAttributes commandStreamingAttributes;
                if(attributes.getStreamingAttributes() != null) {
                    commandStreamingAttributes = attributes.getStreamingAttributes();
                } else {
                    commandStreamingAttributes = new CommandStreamingAttributes();
                }
                commandStreamingAttributes.setYear(year);
                attributes.setStreamingAttributes(commandStreamingAttributes);
            }
            return this;
        }

        /**
         * Performs no validation, so a body can carry a null command, null attributes or both.
         */
        public PublishCommandRequestBody create() {
            return new PublishCommandRequestBody(this);
        }
    }


}
