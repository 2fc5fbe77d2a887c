package lantevik.online.radio.Receiver;

/**
 * The app details from the server: the purchase key and the package name that the checked lists
 * compare against. Both stay null when the details could not be loaded.
 */
public class ItemLantevik {

    private final String lantevik_key, package_name;

    public ItemLantevik(String lantevik_key, String package_name) {
        this.lantevik_key = lantevik_key;
        this.package_name = package_name;
    }

    public String getLantevik_key() {
        return lantevik_key;
    }

    public String getPackage_name() {
        return package_name;
    }
}
