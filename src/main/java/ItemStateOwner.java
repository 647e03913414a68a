/** The owner of ItemState values. */
public class ItemStateOwner {
}
