/*
 * Defines a protobuf-lite envelope message and two nested message types, SessionData and
 * PayloadMessage, each with its own builder. Each message class creates and registers a static
 * default instance in its static initializer. newBuilder and parseFrom, together with the lazily
 * created parser, all start from that default instance. dynamicMethod answers the protobuf
 * runtime's requests for new instances, field layout, the parser, builders and the default
 * instance. Callers fill a SessionData and a PayloadMessage through their builders, then pass both
 * to an EnvelopeBuilder. Every builder setter calls copyOnWrite before delegating to a private
 * instance setter that rejects null.
 */
package ads.tracking;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;

public final class SessionEnvelope
        extends com.google.protobuf.GeneratedMessageLite<
        SessionEnvelope,
        SessionEnvelope.EnvelopeBuilder>
        implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * Shared immutable prototype. newBuilder, parseFrom, the parser and every builder constructor
     * all read it, so the static block must assign it before any of them run.
     */
    private static final SessionEnvelope defaultInstance;
    /**
     * volatile, so a parser published by one thread is seen fully built by others without taking
     * the lock on every read.
     */
    private static volatile Parser<SessionEnvelope> parser;

    /**
     * Private, so instances come only from the static block or from NEW_MUTABLE_INSTANCE requests
     * made by the runtime.
     */
    private SessionEnvelope() {
    }

    private void setSessionData(SessionData value) {
        // getClass() throws NullPointerException when value is null, so a null argument fails here
        // before anything else happens.
        value.getClass();
    }

    private void setPayload(PayloadMessage value) {
        value.getClass();
    }

    /**
     * The builder starts from the default instance; copyOnWrite in each setter gives it a private
     * mutable copy before the first change.
     */
    public static EnvelopeBuilder newBuilder() {
        return defaultInstance.createBuilder();
    }

    /**
     * Decodes against the default instance's schema and throws InvalidProtocolBufferException on
     * malformed bytes.
     */
    public static SessionEnvelope parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(defaultInstance, data);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Single entry point the protobuf runtime calls for reflection-free operations; any
        // request not handled below reaches the default branch and throws.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SessionEnvelope();
            case BUILD_MESSAGE_INFO:
                // Field names the runtime binds to in this order, so renaming or reordering a
                // field must be reflected here.
                Object[] objects = new Object[]{"sharedData_", "payload_"};
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(defaultInstance, "", objects);
            case GET_PARSER:
                // Reads the volatile field once into a local, so the fast path costs one volatile
                // read.
                Parser<SessionEnvelope> tmpParser = parser;
                if (tmpParser == null) {
                    synchronized (SessionEnvelope.class) {
                        tmpParser = parser;
                        // Checked again under the class lock because another thread may have
                        // created the parser between the first check and acquiring the lock.
                        if (tmpParser == null) {
                            tmpParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            parser = tmpParser;
                        }
                    }
                }
                return tmpParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports initialized, since nothing here demands required fields.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                // Nothing to memoize because the answer above is fixed.
                return null;
            case NEW_BUILDER:
                return new EnvelopeBuilder();
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Registering lets the runtime find the default instance by class when it parses nested or
        // embedded messages.
        defaultInstance = new SessionEnvelope();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(SessionEnvelope.class, defaultInstance);
    }

    public static final class SessionData
            extends com.google.protobuf.GeneratedMessageLite<
            SessionData,
            SessionData.SessionDataBuilder>
            implements com.google.protobuf.MessageLiteOrBuilder {
        /**
         * Prototype for SessionData, used in the same way as the outer default instance.
         */
        private static final SessionData defaultInstance;
        /**
         * Presence bits: 1 marks the session token, 2 the current state and 4 the developer
         * consent. For example, calling setSessionToken and then setCurrentState leaves the value
         * 1 | 2 = 3.
         */
        private int bitField0_;
        private ByteString sessionToken_;
        private static volatile Parser<SessionData> parser;

        /**
         * Starts with an empty token and no presence bits, so a fresh message reports nothing as
         * set.
         */
        private SessionData() {
            // Default value of the session token bytes
            this.sessionToken_ = ByteString.EMPTY;
        }

        private void setSessionToken(ByteString value) {
            value.getClass();
            // Sets the presence bit before storing, so the token counts as set even when the bytes
            // given are empty.
            this.bitField0_ |= 1;
            this.sessionToken_ = value;
        }

        private void setTimestamps(Timestamp value) {
            value.getClass();
        }

        private void setDeveloperConsent(DeveloperConsentInfo value) {
            value.getClass();
            // Marks developer consent as present with bit 4, leaving the other bits unchanged.
            this.bitField0_ |= 4;
        }

        private void setAppStartTime(Timestamp value) {
            value.getClass();
        }

        private void setSdkStartTime(SdkTimestamp value) {
            value.getClass();
        }

        private void setCurrentState(CurrentState value) {
            value.getClass();
            // Marks the current state as present with bit 2; repeating the call leaves the bit
            // set.
            this.bitField0_ |= 2;
        }

        public static SessionDataBuilder newBuilder() {
            return defaultInstance.createBuilder();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SessionData();
                case BUILD_MESSAGE_INFO:
                    // Layout list read in order by the runtime; the presence-bit field comes
                    // first, and each following entry lines up with a field slot, so the sequence
                    // must be kept intact when editing.
                    Object[] objects = new Object[]{"bitField0_", "sessionToken_", "timestamps_", "", "developerConsent_", "", "currentState_", "testData_", "appStartTime_", "sdkStartTime_"};
                    return com.google.protobuf.GeneratedMessageLite.newMessageInfo(defaultInstance, "", objects);
                case GET_PARSER:
                    Parser<SessionData> tmpParser = parser;
                    if (tmpParser == null) {
                        synchronized (SessionData.class) {
                            tmpParser = parser;
                            if (tmpParser == null) {
                                tmpParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                                parser = tmpParser;
                            }
                        }
                    }
                    return tmpParser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case NEW_BUILDER:
                    return new SessionDataBuilder();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            defaultInstance = new SessionData();
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(SessionData.class, defaultInstance);
        }

        /**
         * Mutable front for SessionData. Each setter copies the shared instance first, then
         * applies the private setter, so messages already built stay unchanged.
         */
        public static final class SessionDataBuilder
                extends com.google.protobuf.GeneratedMessageLite.Builder<
                SessionData,
                SessionDataBuilder>
                implements com.google.protobuf.MessageLiteOrBuilder {
            public SessionDataBuilder setSessionToken(ByteString value) {
                copyOnWrite();
                // Runs after copyOnWrite, so the change lands on the builder's own copy rather
                // than on the default or on a built message.
                instance.setSessionToken(value);
                return this;
            }

            public SessionDataBuilder setTimestamps(Timestamp value) {
                copyOnWrite();
                instance.setTimestamps(value);
                return this;
            }

            public SessionDataBuilder setDeveloperConsent(DeveloperConsentInfo value) {
                copyOnWrite();
                instance.setDeveloperConsent(value);
                return this;
            }

            public SessionDataBuilder setAppStartTime(Timestamp value) {
                copyOnWrite();
                instance.setAppStartTime(value);
                return this;
            }

            public SessionDataBuilder setSdkStartTime(SdkTimestamp value) {
                copyOnWrite();
                instance.setSdkStartTime(value);
                return this;
            }

            public SessionDataBuilder setCurrentState(CurrentState value) {
                copyOnWrite();
                instance.setCurrentState(value);
                return this;
            }

            /**
             * Private, so builders are obtained through newBuilder or the runtime's NEW_BUILDER
             * request.
             */
            private SessionDataBuilder() {
                super(SessionData.defaultInstance);
            }
        }
    }

    /**
     * Payload message whose layout holds one value and a case marker, so it carries one
     * alternative at a time.
     */
    public static final class PayloadMessage extends GeneratedMessageLite<PayloadMessage, PayloadMessage.PayloadBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
        private static final PayloadMessage defaultInstance;
        private static volatile Parser<PayloadMessage> parser;

        private PayloadMessage() {
        }

        private void setMetric(Metric value) {
            value.getClass();
        }

        private void setCounter(Counter value) {
            value.getClass();
        }

        private void setSessionInfo(SessionInfo value) {
            value.getClass();
        }

        private void setCrashReport(CrashReport value) {
            value.getClass();
        }

        private void setNetworkRequest(NetworkRequest value) {
            value.getClass();
        }

        private void setTrace(Trace value) {
            value.getClass();
        }

        private void setScreenView(ScreenView value) {
            value.getClass();
        }

        public static PayloadBuilder newBuilder() {
            return defaultInstance.createBuilder();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new PayloadMessage();
                case BUILD_MESSAGE_INFO:
                    // value_ stores the current alternative and valueCase_ records which one it
                    // is. The classes that follow tell the runtime which message type to create
                    // when decoding each alternative.
                    Object[] objects = new Object[]{"value_", "valueCase_", Metric.class, CrashReport.class, Counter.class, NetworkRequest.class, GaugeMetric.class, EventLog.class, ScreenView.class, SessionInfo.class, Trace.class};
                    return com.google.protobuf.GeneratedMessageLite.newMessageInfo(defaultInstance, "", objects);
                case GET_PARSER:
                    Parser<PayloadMessage> tmpParser = parser;
                    if (tmpParser == null) {
                        synchronized (PayloadMessage.class) {
                            tmpParser = parser;
                            if (tmpParser == null) {
                                tmpParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                                parser = tmpParser;
                            }
                        }
                    }
                    // Same double-checked lazy creation as the outer parser, guarded by
                    // PayloadMessage's own class lock.
                    return tmpParser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case NEW_BUILDER:
                    return new PayloadBuilder();
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            defaultInstance = new PayloadMessage();
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PayloadMessage.class, defaultInstance);
        }

        /**
         * Exposes one setter per alternative; each copies the instance before delegating to the
         * matching private setter.
         */
        public static final class PayloadBuilder
                extends com.google.protobuf.GeneratedMessageLite.Builder<
                PayloadMessage,
                PayloadMessage.PayloadBuilder>
                implements com.google.protobuf.MessageLiteOrBuilder {
            public PayloadMessage.PayloadBuilder setSessionInfo(SessionInfo value) {
                copyOnWrite();
                instance.setSessionInfo(value);
                return this;
            }

            public PayloadMessage.PayloadBuilder setScreenView(ScreenView value) {
                copyOnWrite();
                instance.setScreenView(value);
                return this;
            }

            public PayloadMessage.PayloadBuilder setCrashReport(CrashReport value) {
                copyOnWrite();
                instance.setCrashReport(value);
                return this;
            }

            public PayloadMessage.PayloadBuilder setNetworkRequest(NetworkRequest value) {
                copyOnWrite();
                instance.setNetworkRequest(value);
                return this;
            }

            public PayloadMessage.PayloadBuilder setMetric(Metric value) {
                copyOnWrite();
                instance.setMetric(value);
                return this;
            }

            public PayloadMessage.PayloadBuilder setCounter(Counter value) {
                copyOnWrite();
                instance.setCounter(value);
                return this;
            }

            public PayloadMessage.PayloadBuilder setTrace(Trace value) {
                copyOnWrite();
                instance.setTrace(value);
                return this;
            }

            private PayloadBuilder() {
                // Seeds the builder with the PayloadMessage prototype, not the outer envelope's.
                super(PayloadMessage.defaultInstance);
            }
        }
    }

    /**
     * Builds the top-level envelope from an already built SessionData and PayloadMessage.
     */
    public static final class EnvelopeBuilder
            extends com.google.protobuf.GeneratedMessageLite.Builder<
            SessionEnvelope,
            EnvelopeBuilder>
            implements com.google.protobuf.MessageLiteOrBuilder {
        private EnvelopeBuilder() {
            // Starts from the envelope's default instance; the first setter call copies it before
            // any change.
            super(SessionEnvelope.defaultInstance);
        }

        public EnvelopeBuilder setSessionData(SessionData value) {
            copyOnWrite();
            // Null is rejected inside the instance setter after the copy has already been made.
            instance.setSessionData(value);
            return this;
        }

        public EnvelopeBuilder setPayload(PayloadMessage value) {
            copyOnWrite();
            // Same copy-then-delegate order as setSessionData.
            instance.setPayload(value);
            return this;
        }
    }
}
