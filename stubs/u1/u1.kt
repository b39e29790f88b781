// Stand-in for the view binding type as built into this app.
package u1

interface a_2
