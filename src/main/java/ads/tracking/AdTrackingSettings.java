/*
 * Defines an immutable lite protobuf message with two boolean flags that only its Builder can set.
 * The protobuf runtime drives creation, parsing and defaults through dynamicMethod, which shares
 * one registered default instance and a lazily created parser.
 */
package ads.tracking;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Lite proto message holding two boolean ad-tracking flags.
 */
public final class AdTrackingSettings extends
    GeneratedMessageLite<AdTrackingSettings, AdTrackingSettings.Builder> implements
    MessageLiteOrBuilder {
  private AdTrackingSettings() {}

  public static AdTrackingSettings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Both flags start false, and the private setters are reached only through the Builder, so a
   * message that callers hold does not change.
   */
  private boolean enabled;
  private void setEnabled(boolean value) {

    enabled = value;
  }

  public boolean isEnabled() {
    return enabled;
  }

  private boolean limited;
  private void setLimited(boolean value) {

    limited = value;
  }

  public boolean isLimited() {
    return limited;
  }

  @Override
  @SuppressWarnings({ "unchecked", "fallthrough" })
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // Each case answers one runtime request, and any other MethodToInvoke value reaches the
    // UnsupportedOperationException at the end.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new AdTrackingSettings();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "idfa_",
            ""
          };
          return newMessageInfo(
              DEFAULT_INSTANCE,
              "",
              objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<AdTrackingSettings> parser = PARSER;
        // The volatile PARSER is read first without the lock and checked again inside it, so
        // concurrent first calls create only one parser.
        if (parser == null) {
          synchronized (AdTrackingSettings.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<AdTrackingSettings>(
                  DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // The memoized value is fixed at 1, so the message always counts as initialized, and the
        // set request below stores nothing.
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<AdTrackingSettings, Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    public boolean isEnabled() {
      return instance.isEnabled();
    }

    public Builder setEnabled(boolean value) {
      // copyOnWrite gives the builder its own instance before the change, so DEFAULT_INSTANCE and
      // any message already built stay unmodified.
      copyOnWrite();
      instance.setEnabled(value);
      return this;
    }

    public boolean isLimited() {
      return instance.isLimited();
    }

    public Builder setLimited(boolean value) {
      copyOnWrite();
      instance.setLimited(value);
      return this;
    }
  }

  private static final AdTrackingSettings DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new AdTrackingSettings();
    // Registering lets the runtime look up the default instance by class.
    GeneratedMessageLite.registerDefaultInstance(
        AdTrackingSettings.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser<AdTrackingSettings> PARSER;
}
