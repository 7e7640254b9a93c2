/*
 * An immutable value that pairs a fetched image with whether it was sampled and where it came
 * from, with equality over all three fields.
 */
package image.fetch;

import H0.n_2;

import I0.h_2;
import kotlin.jvm.internal.Intrinsics;

public final class ImageFetchResult implements FetchResult {
    public final n_2 image;
    public final boolean isSampled;
    public final h_2 dataSource;

    public ImageFetchResult(n_2 image, boolean isSampled, h_2 dataSource) {
        this.image = image;
        this.isSampled = isSampled;
        this.dataSource = dataSource;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageFetchResult)) {
            return false;
        }
        ImageFetchResult imageFetchResult = (ImageFetchResult) obj;
        // dataSource is compared with ==, while image goes through areEqual.
        return Intrinsics.areEqual(this.image, imageFetchResult.image) && this.isSampled == imageFetchResult.isSampled && this.dataSource == imageFetchResult.dataSource;
    }

    @Override public final int hashCode() {
        // Combines the fields in the usual 31-based way: image hash times 31 plus 1231 for true or
        // 1237 for false, that sum times 31, then the data source hash added.
        return this.dataSource.hashCode() + (((this.image.hashCode() * 31) + (this.isSampled ? 1231 : 1237)) * 31);
    }

    @Override public final String toString() {
        return "ImageFetchResult(image=" + this.image + ", isSampled=" + isSampled + ", dataSource=" + dataSource + ")";
    }
}
