package utils;

/**
 * Stand-in for the app's decoder of its hidden server and image addresses. Those addresses are
 * kept from readers on purpose and are not decoded here: decrypt gives "" whatever it is given, so
 * the remote promo config is not fetched and AdManager.baseUrl stays empty.
 */
public class CryptoHelper {

    public static String decrypt(String key, String encrypted) {
        return "";
    }
}
