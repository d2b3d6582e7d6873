/*
 * Logger that prints each message as "time letter tag: message", sending priority 6 to standard
 * error and everything else to standard output.
 */
package unnamed;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ConsoleLogger extends AbstractLogger {
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
  
  @Override
  protected final void logMessage(int priority, String tag, String message)
  {
    PrintStream out = priority == 6 ? System.err : System.out;
    StringBuilder sb = new StringBuilder();
    
    String stamp;
    // SimpleDateFormat is not thread-safe, so the one shared formatter is locked while it formats.
    synchronized (dateFormat) {
      stamp = dateFormat.format(new Date(System.currentTimeMillis()));
    }
    sb.append(stamp);
    sb.append(" ");
    // Priorities 3 to 6 print D, I, W and E; any other value, including verbose 2, prints V.
    switch (priority) {
      case 3:
        sb.append("D");
        break;
      case 4:
        sb.append("I");
        break;
      case 5:
        sb.append("W");
        break;
      case 6:
        sb.append("E");
        break;
      default:
        sb.append("V");
        break;
    }
    sb.append(" ").append(tag).append(": ").append(message);
    out.println(sb);
  }
}
