package com.selrotia.androidsdk;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * Configuration values used when instantiating a new {@link Selrotia} instance.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class SelrotiaConfig {
    // Defaults for the no-argument and environment-only constructors: production endpoint, token
    // management on, a 60-second flush, and no token collection while anonymous.
    static final SelrotiaEnvironment DEFAULT_ENVIRONMENT = SelrotiaEnvironment.PRODUCTION;
    static final boolean DEFAULT_MANAGE_PUSH_TOKENS = true;
    static final int DEFAULT_FLUSH_INTERVAL_SECONDS = 60;
    static final boolean DEFAULT_COLLECT_TOKEN_WHEN_ANONYMOUS = false;

    static final int MIN_FLUSH_INTERVAL_SECONDS = 1;
    // 86400 seconds. start clamps flushIntervalSeconds into [1, 86400], and the @IntRange literals
    // below match this value.
    static final int MAX_FLUSH_INTERVAL_SECONDS = (int) TimeUnit.DAYS.toSeconds(1);

    /**
     * If true, events that add or remove the registered push notification token are sent for the
     * customer.
     */
    public boolean managePushTokens;

    /**
     * If set to false, the current implementation will not send push tokens to Selrotia when there is
     * no customer ID.
     */
    public boolean collectTokenWhenAnonymous;

    /**
     * If true, an instance of {@link Timber.DebugTree} will be added via {@link Timber#plant(Timber.Tree)}
     * when Selrotia is started and no instance is running yet.
     */
    public boolean enableLogging;

    /**
     * The interval in seconds at which stored events are flushed, from 1 second up to 1 day.
     */
    @IntRange(from = MIN_FLUSH_INTERVAL_SECONDS, to = 86400)
    public int flushIntervalSeconds;

    /**
     * The environment whose API endpoint events are sent to.
     */
    @NonNull
    public SelrotiaEnvironment environment;

    /**
     * Constructs a new instance with default parameters and custom values for the following
     * parameters:
     *
     * @param managePushTokens    {@link #managePushTokens}
     * @param flushIntervalSeconds      {@link #flushIntervalSeconds}
     * @param collectTokenWhenAnonymous {@link #collectTokenWhenAnonymous}
     */
    public SelrotiaConfig(
            final boolean managePushTokens,
            @IntRange(from = MIN_FLUSH_INTERVAL_SECONDS, to = 86400) final int flushIntervalSeconds,
            final boolean collectTokenWhenAnonymous
    ) {
        // This public constructor always targets PRODUCTION; choosing another environment needs
        // the package-private constructor.
        this(
                DEFAULT_ENVIRONMENT,
                managePushTokens,
                flushIntervalSeconds,
                collectTokenWhenAnonymous
        );
    }

    /**
     * Constructs a new instance with custom values for the following parameters:
     *
     * @param environment               {@link #environment}
     * @param managePushTokens    {@link #managePushTokens}
     * @param flushIntervalSeconds      {@link #flushIntervalSeconds}
     * @param collectTokenWhenAnonymous {@link #collectTokenWhenAnonymous}
     */
    SelrotiaConfig(
            @NonNull final SelrotiaEnvironment environment,
            final boolean managePushTokens,
            @IntRange(from = MIN_FLUSH_INTERVAL_SECONDS, to = 86400) final int flushIntervalSeconds,
            final boolean collectTokenWhenAnonymous
    ) {
        // Values are stored unchecked; the flush interval is clamped only in Selrotia.start. No
        // constructor sets enableLogging, so it stays false unless the field is assigned directly.
        this.environment = environment;
        this.managePushTokens = managePushTokens;
        this.flushIntervalSeconds = flushIntervalSeconds;
        this.collectTokenWhenAnonymous = collectTokenWhenAnonymous;
    }

    SelrotiaConfig(@NonNull final SelrotiaEnvironment environment) {
        this(
                environment,
                DEFAULT_MANAGE_PUSH_TOKENS,
                DEFAULT_FLUSH_INTERVAL_SECONDS,
                DEFAULT_COLLECT_TOKEN_WHEN_ANONYMOUS
        );
    }

    /**
     * Constructs a new instance with default parameters.
     */
    public SelrotiaConfig() {
        this(DEFAULT_ENVIRONMENT);
    }

    /**
     * Copy constructor
     * @param selrotiaConfig Copied from this object
     */
    SelrotiaConfig(@NonNull final SelrotiaConfig selrotiaConfig) {
        // enableLogging is not copied. Selrotia.start reads it from the caller's object before this
        // copy is made.
        this(
                selrotiaConfig.environment,
                selrotiaConfig.managePushTokens,
                selrotiaConfig.flushIntervalSeconds,
                selrotiaConfig.collectTokenWhenAnonymous
        );
    }
}
