/*
 * Single shared function that the kfilterTime MetadataProvider in GlFilter calls with a boxed
 * millisecond time, producing an int uniform value.
 */
package com.renrezo.kfilter;

import com.renrezo.kfilter.shader.uniform.UniformValue;

/**
 * Maps the frame time to the int value of the kfilterTime uniform.
 */
final class TimeMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final TimeMapper INSTANCE;

    public final UniformValue.IntValue create(long timeMs) {
        // The int cast wraps after 2^31 milliseconds, about 24.8 days.
        return new UniformValue.IntValue((int) timeMs);
    }

    @Override
    public final Object invoke(Object value) {
        return this.create(((Number) value).longValue());
    }

    TimeMapper() {
        super(1);
    }

    static {
        TimeMapper mapper = new TimeMapper();
        INSTANCE = mapper;
    }

}
