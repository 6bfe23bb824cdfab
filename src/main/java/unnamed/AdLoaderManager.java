/*
 * A lazily created singleton keeps one AdLoader per token, so placements that share a token share
 * the same loader and its loaded ad.
 */
package unnamed;

import java.util.HashMap;

/**
 * The loaders of all configured unions, by token.
 */
public class AdLoaderManager {
    public static AdLoaderManager instance;

    public HashMap<String, AdLoader> loaders = new HashMap<String, AdLoader>();

    public static synchronized AdLoaderManager getInstance() {
        if (instance == null) {
            instance = new AdLoaderManager();
        }
        return instance;
    }

    // null until getOrCreate made the token's loader
    public synchronized AdLoader getLoader(String token) {
        return loaders.get(token);
    }

    public synchronized AdLoader getOrCreate(AdUnionInfo info) {
        // The lookup uses the token alone. A second union info with the same token but another
        // union name gets the first loader, which keeps its original union.
        AdLoader loader = loaders.get(info.getToken());
        if (loader == null) {
            loader = new AdLoader(info.unionName, info.getToken());
            loaders.put(info.getToken(), loader);
        }
        return loader;
    }
}
