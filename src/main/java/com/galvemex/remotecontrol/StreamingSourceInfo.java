/*
 * Identifies a streaming source by its type, wrapped in StreamingSourceTypeBox, and an instance
 * number as a nullable Integer; either reference may be null, so check both before unboxing.
 */
package com.galvemex.remotecontrol;

/** Streaming source a preset belongs to. */
public final class StreamingSourceInfo {
    final StreamingSourceTypeBox streamingSourceType;
    final Integer streamingSourceInstanceNr;

    public StreamingSourceInfo(StreamingSourceTypeBox streamingSourceType, Integer streamingSourceInstanceNr) {
        this.streamingSourceType = streamingSourceType;
        this.streamingSourceInstanceNr = streamingSourceInstanceNr;
    }

    public StreamingSourceTypeBox getStreamingSourceType() {
        return streamingSourceType;
    }

    public Integer getStreamingSourceInstanceNr() {
        return streamingSourceInstanceNr;
    }
}
