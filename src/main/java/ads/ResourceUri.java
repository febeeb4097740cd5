package ads;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ResourceUri {
    private final int resourceID;

    public final int getResourceId() {
        return this.resourceID;
    }

    @NotNull public final Uri toUri(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + this.resourceID);
        Intrinsics.checkNotNullExpressionValue(uri, "parse(\"android.resource:\u2026ackageName}/$resourceID\")");
        return uri;
    }

    public ResourceUri(int resourceID) {
        this.resourceID = resourceID;
    }
}
