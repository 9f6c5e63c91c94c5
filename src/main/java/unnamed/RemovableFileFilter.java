package unnamed;

import com.google.common.base.Predicate;

import com.talraria.app.request.ContainerFilesConfigRequest;

/**
 * Accepts the file types that the type picker leaves out: the combined entry whose id lists
 * several types ("1,2,3,4,5"), which stands for all of them rather than one.
 */
public final class RemovableFileFilter implements Predicate<ContainerFilesConfigRequest.ContainerFilesConfig> {

    private final byte kind;

    public RemovableFileFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean apply(ContainerFilesConfigRequest.ContainerFilesConfig config) {
        String id = config == null ? null : config.id();
        return id != null && id.indexOf(',') >= 0;
    }
}
