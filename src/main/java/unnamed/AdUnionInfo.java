package unnamed;

/**
 * One union (ad network) of a placement and its ad unit token.
 */
public class AdUnionInfo {
    public String unionName;
    public String token;

    public AdUnionInfo(String unionName, String token) {
        this.unionName = unionName;
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
