package unnamed;

/**
 * Handle type of the request handler that AbstractServiceClient keeps. The same old name also
 * stands for unrelated handles elsewhere (print manager, cursor observers, toolbox handlers),
 * none of which calls a member on it; the HTTP parser role is ContentTypeParser.
 */
public interface ClientCallback {
}
