import com.domainlanguage.time.TimePoint;
import com.sellenia.client.ScanResultMapper;
import com.sellenia.client.WlanScanner;
import com.sellenia.client.constants.WlanScannerMode;
import com.sellenia.client.jna.ScannerEkaWlanCardApi;

/**
 * Reads the cards through WlanScanner, applies scan settings to one card, reads them back, scans
 * once and prints each result as a survey measurement.
 * Arguments: card index, bands (BANDS bits: 1 A, 4 B, 8 G), channel list, channel wait time in
 * ms, country, survey mode (a WlanScannerMode name), T301 channel.
 */
public class ScanExample {

    public static void main(String[] args) {
        WlanScanner scanner = ScannerEkaWlanCardApi.INSTANCE;
        scanner.tryToReadCardInformation();
        for (int i = 0; i < scanner.getCardHandles().NumberOfHandles; i++) {
            System.out.println("Card " + i + ":\n" + scanner.getCardInformation(i) + scanner.getCardCapabilities(i));
        }

        int card = Integer.parseInt(args[0]);
        System.out.println("setBandsToUse: " + scanner.setBandsToUse(card, Integer.parseInt(args[1])));
        System.out.println("setChannelList: " + scanner.setChannelList(card, args[2]));
        System.out.println("setChannelWaitTime: " + scanner.setChannelWaitTime(card, Integer.parseInt(args[3])));
        System.out.println("setCountry: " + scanner.setCountry(card, args[4]));
        System.out.println("setMode: " + scanner.setMode(card, WlanScannerMode.valueOf(args[5])));
        scanner.setT301CommunicationChannel(card, Integer.parseInt(args[6]));

        System.out.println("bands in use: " + scanner.getBandsInUse(card));
        System.out.println("channel list: " + scanner.getChannelList(card));
        System.out.println("channel wait time: " + scanner.getChannelWaitTime(card));
        System.out.println("country: " + scanner.getCountry(card).trim());
        System.out.println("mode: " + scanner.getMode(card));

        TimePoint now = TimePoint.fromMilliseconds(System.currentTimeMillis());
        System.out.println("scan: " + scanner.scan(card) + ", results: " + scanner.getNumberOfResults());
        for (int i = 0; i < scanner.getNumberOfResults(); i++) {
            System.out.println(new ScanResultMapper(scanner.getScanResults(i)).createMeasurement(now));
        }
    }
}
