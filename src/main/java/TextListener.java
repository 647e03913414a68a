/**
 * Callback receiving the TextSource whose text changed and its new value.
 */
public interface TextListener
  {
    void onTextChanged(TextSource source,String value);
  }
