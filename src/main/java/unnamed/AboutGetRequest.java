/*
 * Describes a GET request on the "about" path whose response is parsed into an About model; three
 * fields marked as query parameters can narrow the request.
 */
package unnamed;

import com.google.api.services.drive.model.About;

public final class AboutGetRequest extends DriveRequest<About> {

    @QueryParam
    private Long startChangeId;
    @QueryParam
    private Long maxChangeIdCount;
    @QueryParam
    private Boolean includeSubscribed; 
	private DriveClient client;

    AboutGetRequest(DriveClient client) {
        super(client.client, "GET", "about", null, About.class);
		this.client = client;
    }
}
