/**
 * Pairs a dirty flag and float values with an owner fixed at construction.
 */
public class ItemState
  {
    // === public atributes ===

    public boolean dirty;
    public float   [] values;
    final ItemStateOwner owner;

    // === constructors ===

    protected ItemState(ItemStateOwner owner)
      {
        this.owner=owner;
      }
  }
