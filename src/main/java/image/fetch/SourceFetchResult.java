/*
 * An immutable value that holds a readable image source, an optional MIME type and the data
 * source, with equality over all three fields.
 */
package image.fetch;

import I0.h_2;
import I0.p_2;
import kotlin.jvm.internal.Intrinsics;

public final class SourceFetchResult implements FetchResult {
    public final p_2 source;
    public final String mimeType;
    public final h_2 dataSource;

    public SourceFetchResult(p_2 source, String mimeType, h_2 dataSource) {
        this.source = source;
        this.mimeType = mimeType;
        this.dataSource = dataSource;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SourceFetchResult)) {
            return false;
        }
        SourceFetchResult sourceFetchResult = (SourceFetchResult) obj;
        // mimeType may be null, so it is compared with areEqual, while dataSource uses ==.
        return Intrinsics.areEqual(this.source, sourceFetchResult.source) && Intrinsics.areEqual(this.mimeType, sourceFetchResult.mimeType) && this.dataSource == sourceFetchResult.dataSource;
    }

    @Override public final int hashCode() {
        // A null mimeType adds 0; for example, source hash 2, no MIME type and data source hash 5
        // give (2*31 + 0)*31 + 5 = 1927.
        int hashCode = this.source.hashCode() * 31;
        String mimeType = this.mimeType;
        return this.dataSource.hashCode() + ((hashCode + (mimeType == null ? 0 : mimeType.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "SourceFetchResult(source=" + this.source + ", mimeType=" + this.mimeType + ", dataSource=" + this.dataSource + ")";
    }
}
