package app.json;

/** A response body read as JSON. */
public final class JsonElement {

    private final String text;

    public JsonElement(String text) {
        this.text = text;
    }

    public JsonObject asJsonObject() {
        return JsonObject.parse(text);
    }
}
