/*
 * Runs an extracted native executable as a child process. run() copies a binary into the app's
 * files directory. When a stored setting is non-empty, writeConfig turns a JSON setting into
 * config text and writes it to a file. The binary is then launched with that file's path, and two
 * pump threads read its output and error streams until it exits. interrupt() is the teardown used
 * by failures in run, writeConfig and getAddress: it destroys the process, deletes the binary and
 * clears both fields, so run() treats a null coreFile as "stopped". The callback must be set
 * before start().
 */
package ihave.pro.net.activities;

import android.content.Context;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CoreProcessThread extends Thread {

    public static final int STATE_IDLE = 0;
    public final Context context;
    public final AppSettings settings;
    /**
     * Set by run() after extraction and reset to null by interrupt(). run() checks it after
     * writeConfig to detect a stop requested during config building.
     */
    public File coreFile;
    /**
     * Child process launched by run(); kept here so interrupt() on any thread can destroy it.
     */
    public Process process;
    /**
     * Receives onAuthFailed when the setting checked in run() is empty, so it must be assigned
     * before start().
     */
    public ServerEntryList callback;

    static {
        new ObfuscatedString(new long[]{-6400938405447064188L, 5330703503773207337L, 7886184138882015285L}).toString();
        new ObfuscatedString(new long[]{3954136614907465931L, 8712084929956306141L, 4877909610743977454L, -3523788482474025750L, 5945992223893145331L, 8873066015529365779L, 7986473044210589905L, -3700164148980100221L, -5904001803405234284L, -6032367359239447228L, -7982326499454378695L, -4287471337114931359L, -3341174696869056287L, -5901742559822210754L, 5400366742285808210L, -6283507149281903930L, 2528893729174890573L, -949252157241911619L, 1019957836880156108L, 8527753773427564968L, 3892257317360095796L, 1698612093031050219L, 5559054731471184395L, -7279111675637122558L, -950448539708785918L, 2850607356945194110L, -3177366817520672834L, 2125116924323222102L, 1250305346327621784L, -8717599486460440095L, -406555357343561081L, 5034778400503732969L, -8672870641492150403L, -977764793857422550L, 7883251994854844083L, 6481651521791303353L, 5326054680945539295L, -8993809410170629350L, 8959239763538698886L, -3288981173683256191L}).toString();
        // Loads a native library once, when the class is initialised and before any instance
        // exists; a failure surfaces as an error from class initialisation.
        System.loadLibrary(new ObfuscatedString(new long[]{-6544116495003432030L, -8445283258438935162L}).toString());
    }

    /**
     * Only stores dependencies; no work happens until start() runs run() on the new thread.
     */
    public CoreProcessThread(Context context) {
        this.context = context;
        this.settings = AppSettings.getInstance(context);
    }

    // Builds the core configuration and writes it next to the given directory's files
    public final File writeConfig(File dir) {
        String config;
        // Prints the resolved address; getAddress resolves again below, and each failed lookup
        // interrupts the thread.
        System.out.println(getAddress());
        try {
            // The whole config comes from one stored setting parsed as JSON. A missing key or
            // wrong value type throws JSONException and switches to the fallback in the catch.
            JSONObject json = new JSONObject(settings.resolveKey(new ObfuscatedString(new long[]{-7334618004075421893L, -1721685566020757170L, -4044771886538651297L, 3302467441754421258L}).toString()));
            String firstValue = json.getString(new ObfuscatedString(new long[]{-8290676157367301564L, 8036890862090489875L}).toString());
            // Joins two more stored settings through a format string into one value for the config
            // template.
            String format = String.format(new ObfuscatedString(new long[]{-7748323101330755139L, 8213641506714102687L}).toString(), settings.resolveKey(new ObfuscatedString(new long[]{8118034579654878594L, 2866081645806510704L}).toString()), settings.resolveKey(new ObfuscatedString(new long[]{7132419569828412514L, 6468508136778883866L}).toString()));
            int firstNumber = json.getInt(new ObfuscatedString(new long[]{-2880844456094405961L, -4727395493100691000L}).toString());
            int secondNumber = json.getInt(new ObfuscatedString(new long[]{-1312066976952841465L, 8775354532231079068L, 4783570730291689861L}).toString());
            int thirdNumber = json.getInt(new ObfuscatedString(new long[]{-610348740176064772L, 2720475767794912688L}).toString());
            int fourthNumber = json.getInt(new ObfuscatedString(new long[]{-2117247175310762477L, 2575464120160218745L, 3961501437861035291L}).toString());
            String firstNested = json.getJSONObject(new ObfuscatedString(new long[]{-8534563001469104077L, -2182540887194775833L}).toString()).getString(new ObfuscatedString(new long[]{-872658798724203103L, -1879780237440204795L}).toString());
            String secondNested = json.getJSONObject(new ObfuscatedString(new long[]{-1365851651325634072L, 2525469109395508897L}).toString()).getString(new ObfuscatedString(new long[]{-3792038319492732489L, 7700692017548430518L}).toString());
            boolean flag = json.getBoolean(new ObfuscatedString(new long[]{-4309867573984732882L, 6958698985939455139L}).toString());
            String secondValue = json.getString(new ObfuscatedString(new long[]{2017374868602372072L, -7961434462397488551L}).toString());
            int fifthNumber = json.getInt(new ObfuscatedString(new long[]{-8137358987911405220L, 1944687108189058812L, 2164342894123359273L}).toString());
            int sixthNumber = json.getInt(new ObfuscatedString(new long[]{-4761581298903173594L, 2703032980845482290L, 3118897159946064420L}).toString());
            // Fills the template with the resolved host plus a fixed suffix, followed by the JSON
            // values in a fixed order; that order must match the template's placeholders. If
            // resolution failed, getAddress returned null, which concatenates as the text null,
            // and the thread is already interrupted.
            config = String.format(new ObfuscatedString(new long[]{-8967443121254880750L, -7460665731155658172L, -6867851678824416412L, -3439893353379329138L, 2369072605213660238L, 5521506494582967870L, 5345909268181802967L, 5358528390576928013L, -7543117246920399181L, 729267056915591981L, -4162138245327014433L, -5290467865869062569L, -519204521036833780L, -2374520568779693800L, 2051500566611069635L, -5100004452438241311L, 6725134089523936236L, -2541185190225665281L, 2539382423271457615L, -1947523209711521262L, -7022162642791630176L, 4194131104971054488L, 3998004533996228284L, -541540493788830339L, 4000076788104626047L, -3213555042732922310L, -8908646055281863794L, -1842296259442943451L, 4230638678067666479L, -1821599943598404647L, -4702971217097613668L, -7799738135095899359L, -5087057762021916353L, -1605753006556689491L, -4454712728108576690L, -5787764524479473528L, 7412260393743262173L, 3694153410860526907L, -4880325915275740460L, 6937633094925076240L}).toString(), getAddress() + new ObfuscatedString(new long[]{-5354814824147309626L, -7238322491443629832L, 6781319585485724240L}).toString(), firstValue, format, Integer.valueOf(firstNumber), Integer.valueOf(secondNumber), Integer.valueOf(thirdNumber), Integer.valueOf(fourthNumber), firstNested, secondNested, Boolean.valueOf(flag), secondValue, Integer.valueOf(fifthNumber), Integer.valueOf(sixthNumber));
        } catch (JSONException e) {
            // Fallback: a second stored setting is used as the config text as-is when the JSON
            // cannot be read.
            config = settings.resolveKey(new ObfuscatedString(new long[]{-926901509771316227L, 4060848258434446917L, 1771816207724329817L, -1237537916312822169L}).toString());
        }
        File configFile = new File(dir, new ObfuscatedString(new long[]{-1309851001025116937L, -2740215116480147480L, -543396584056190860L}).toString());
        // Any existing file is removed; the writer below also opens without append, so old content
        // cannot survive either way.
        if (configFile.exists()) {
            configFile.delete();
        }
        try {
            if (!configFile.exists()) {
                configFile.createNewFile();
            }
            // try-with-resources closes the writer, flushing the text, even if write throws.
            try (FileWriter fileWriter = new FileWriter(configFile, false)) {
                fileWriter.write(config);
            }
        } catch (IOException e) {
            // A write failure ends this thread as a failed resolution does, so the core is never
            // launched with an empty or missing config.
            e.printStackTrace();
            interrupt();
        }
        // An empty companion file is created beside the config if missing; creation errors are
        // ignored and do not stop the thread.
        File markerFile = new File(dir, new ObfuscatedString(new long[]{8713009634316410839L, -7502975972551673752L, 2204473088203482550L}).toString());
        if (!markerFile.exists()) {
            try {
                markerFile.createNewFile();
            } catch (Exception ignored) {
            }
        }
        // Returned even when writing failed; run() detects that case through the nulled coreFile,
        // not through this value.
        return configFile;
    }

    /**
     * Resolves a host name taken from settings to a numeric IP string. On lookup failure it stops
     * the thread and returns null, so callers must accept null.
     */
    public final String getAddress() {
        try {
            return InetAddress.getByName(settings.resolveKey(new ObfuscatedString(new long[]{7891487910493327680L, -7467643865826036929L, -32135300854007599L}).toString())).getHostAddress();
        } catch (UnknownHostException e) {
            interrupt();
            return null;
        }
    }

    /**
     * Overridden so that interrupting the thread also tears down the child process and the binary.
     * It can be called repeatedly because both fields are null-checked and cleared.
     */
    @Override
    public final void interrupt() {
        Process process = this.process;
        if (process != null) {
            process.destroy();
        }
        try {
            File file = this.coreFile;
            if (file != null) {
                // Deletion errors are swallowed so the fields are still cleared and
                // super.interrupt() still runs.
                FileUtils.delete(file);
            }
        } catch (Exception ignored) {
        }
        this.process = null;
        this.coreFile = null;
        // The interrupt flag is set last, so run()'s waitFor ends either because the destroyed
        // process exits or with InterruptedException.
        super.interrupt();
    }

    @Override
    public final void run() {
        // The thread was built without a Runnable, so Thread.run does nothing here.
        super.run();
        try {
            AppUtils.setStatus(new ObfuscatedString(new long[]{1295410082187170059L, -3402307956465613752L, 8917842444227682666L}).toString(), context.getString(R.string.state_connecting));
            AppUtils.log(new ObfuscatedString(new long[]{-5956829573224561666L, -540050007084015185L, 3621485639349435632L, 4476402530657793139L}).toString() + context.getString(R.string.state_connecting));
            String binaryName = new ObfuscatedString(new long[]{-4059467695876135768L, 7573396808616357218L, -2056614951431193099L}).toString();
            File file = new File(context.getFilesDir(), new ObfuscatedString(new long[]{-3736379914437767350L, -448306903154546082L, 2243168652032157961L}).toString());
            // ResourceExtractor copies the named binary into the target file. A null result means
            // extraction failed, and the run ends through the catch block.
            this.coreFile = ResourceExtractor.extract(context, binaryName, file);
            if (this.coreFile == null) {
                interrupt();
                throw new IOException(new ObfuscatedString(new long[]{2589498330895657739L, 417483445610122141L, 1585612799975839041L, -8823796483238438604L}).toString());
            }
            // An empty setting here is treated as an authorisation failure: the code after this
            // block reports it instead of starting the core.
            if (!settings.resolveKey(new ObfuscatedString(new long[]{8238128297299700458L, 5534245311851068731L, 7986434060441454229L}).toString()).isEmpty()) {
                AppUtils.setStatus(new ObfuscatedString(new long[]{-4955897817293926976L, 585687887766822830L, 1205841509113811848L}).toString(), context.getString(R.string.state_get_config));
                AppUtils.log(new ObfuscatedString(new long[]{-2541540751854298899L, -6060047451969699667L, 3515967946508099552L, 9145563679204738872L}).toString() + context.getString(R.string.state_get_config));
                AppUtils.log(new ObfuscatedString(new long[]{8221621670741862538L, -7541960488369907615L, 6912009234684667488L, 5689954049698207853L}).toString() + context.getString(R.string.state_wait));
                File configFile = writeConfig(context.getFilesDir());
                File core = this.coreFile;
                // writeConfig interrupts this thread, which deletes the binary and nulls coreFile,
                // when the host does not resolve or the config cannot be written.
                if (core == null) {
                    throw new InterruptedException();
                }
                Runtime runtime = Runtime.getRuntime();
                StringBuilder sb = new StringBuilder();
                sb.append(core.getCanonicalPath());
                sb.append(new ObfuscatedString(new long[]{-2195927894189568594L, -2365036855030023856L, 5488717954655295579L}).toString());
                sb.append(configFile.getAbsoluteFile());
                // Runtime.exec(String) splits this line on whitespace into the program path, the
                // fixed argument text and the config path.
                Process newProcess = runtime.exec(sb.toString());
                // Stored before waiting, so interrupt() from another thread can destroy the
                // process.
                this.process = newProcess;
                StreamHandler streamHandler = new StreamHandler(this, 7);
                // Both streams are drained on their own threads so the child cannot stall on a
                // full pipe; both pumps report to the same handler.
                Thread outputPump = new StreamPump(newProcess.getInputStream(), streamHandler);
                Thread errorPump = new StreamPump(newProcess.getErrorStream(), streamHandler);
                outputPump.start();
                errorPump.start();
                // Blocks until the core exits or this thread is interrupted; run() then returns
                // without further cleanup.
                newProcess.waitFor();
                return;
            }
            // Reached only when the setting was empty; the extracted binary is cleaned up before
            // the failure is reported.
            interrupt();
            AppUtils.log(new ObfuscatedString(new long[]{-1569917507650981217L, -3310928814843235590L, 209069942572369871L, 1136287299814474296L, -8801276264712544827L, -3219783523378229369L}).toString());
            AppUtils.setStatus(new ObfuscatedString(new long[]{-5749312695333116142L, 1328194431787672880L, 1754880371512428310L, -41704166894960813L}).toString(), context.getString(R.string.state_auth_failed));
            // callback must be non-null here; a NullPointerException would not be caught by the
            // catch below.
            this.callback.onAuthFailed();
            // Thrown so the shared catch logs the failure; its second interrupt() only meets
            // fields that are already cleared.
            throw new IOException(new ObfuscatedString(new long[]{4547538009436177873L, 6100739105207981517L, -5558140049129819487L, 539284466386719340L}).toString());
        } catch (IOException | InterruptedException e) {
            // Every handled failure ends here: cleanup runs and the message is logged. Nothing is
            // rethrown, so the thread just finishes.
            interrupt();
            AppUtils.log(new ObfuscatedString(new long[]{1675139368005976266L, -7408761107166659043L, 4090208883139273621L}).toString() + e.getMessage());
        }
    }
}
