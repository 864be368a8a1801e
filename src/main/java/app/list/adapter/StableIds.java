package app.list.adapter;

// Marker for adapters whose item ids stay stable.
public interface StableIds {
}
