import com.sellenia.client.gps.GpsDevice;
import com.sellenia.client.gps.GpsGateWrapperGpsDevice;
import com.sellenia.client.gps.GpsReceiver;
import com.sellenia.client.gps.GpsStatus;
import com.sellenia.client.gps.JNAGpsGateGpsDevice;
import com.sellenia.client.gps.SocketGpsDevice;

/**
 * Starts one GPS device and prints what it receives for a few seconds. The first argument picks
 * it: "socket HOST PORT", "wrapper" or "sdk".
 */
public class GpsExample {

    public static void main(String[] args) throws Exception {
        GpsDevice device;
        if (args[0].equals("socket")) {
            SocketGpsDevice socketDevice = new SocketGpsDevice();
            socketDevice.setEndpoint(args[1], Integer.parseInt(args[2]));
            device = socketDevice;
        } else if (args[0].equals("wrapper")) {
            device = new GpsGateWrapperGpsDevice();
        } else {
            device = new JNAGpsGateGpsDevice();
        }
        device.addReceiver(new GpsReceiver() {
            @Override
            public void dataReceived(String data) {
                System.out.print(data);
            }
        });
        GpsStatus status = device.start("surveyor@example.com", "LICENSE-KEY");
        System.out.println("start: " + status);
        if (args[0].equals("sdk") && status != GpsStatus.OK) {
            // a failed SDK start leaves nothing running, so a second start repeats every step
            System.out.println("start again: " + device.start("surveyor@example.com", "LICENSE-KEY"));
        }
        Thread.sleep(3000);
        device.stop();
        device.shutdown();
        System.out.println("stopped");
        // the devices' reader threads don't end by themselves
        System.exit(0);
    }
}
