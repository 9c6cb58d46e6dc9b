// Stand-in for Realm's RealmObject: the base class of the objects a Realm keeps.
package io.realm;

public abstract class RealmObject {
}
