#!/usr/bin/env perl
# Rewrites one exploded AAR res/ directory IN PLACE so that Debian's aapt (v1, Android 10)
# accepts what AGP's aapt2 accepts:
#   <id name="x"/>                     -> <item type="id" name="x"/>
#   <attr format=".." name="android:x"/> (inside a styleable) -> format dropped (aapt1: "already defined")
#   <macro name="m">body</macro> + @macro/m references -> references replaced by body, macros removed
#   <dimen name="x">30%</dimen>       -> <item type="dimen" format="fraction" name="x">30%</item>
#   layout/menu/... attribute="@id/x" (x declared later or elsewhere) -> "@+id/x" (aapt1: "No resource found")
use strict;
use warnings;
use File::Find;

my $res = shift or die "usage: aapt1-compat.pl RES_DIR\n";
my (@values, @xml);
find(sub {
    return unless /\.xml$/ && -f $_;
    push @xml, $File::Find::name;
    push @values, $File::Find::name if $File::Find::dir =~ m{/values[^/]*$};
}, $res);

sub slurp { local $/; open my $fh, '<:raw', $_[0] or die "$_[0]: $!"; my $s = <$fh>; close $fh; $s }
sub spew  { open my $fh, '>:raw', $_[0] or die "$_[0]: $!"; print $fh $_[1]; close $fh }

my %macro;
for my $f (@values) {
    my $s = slurp($f);
    while ($s =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs) { $macro{$1} = $2 }
}
for (1 .. 10) {    # macros may refer to macros
    my $changed = 0;
    for my $k (keys %macro) {
        $changed++ if $macro{$k} =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : $&}ge;
    }
    last unless $changed;
}

for my $f (@xml) {
    my $s = slurp($f);
    my $o = $s;
    if (%macro) {
        $s =~ s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\n?}{}gs;
        $s =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : $&}ge;
    }
    if ($f =~ m{/values[^/]*/[^/]+$}) {
        $s =~ s{<id(\s+name="[^"]*")\s*/>}{<item type="id"$1/>}g;
        $s =~ s{<id(\s+name="[^"]*")\s*>\s*</id>}{<item type="id"$1/>}g;
        $s =~ s{<dimen(\s+name="[^"]*")\s*>(\s*-?[0-9.]+%p?\s*)</dimen>}{<item type="dimen" format="fraction"$1>$2</item>}g;
        $s =~ s{(<attr\b[^>]*\bname="android:[^"]*"[^>]*>)}{(my $t = $1) =~ s/\s+format="[^"]*"//; $t}ge;
    } else {
        $s =~ s{="\@id/}{="\@+id/}g;
    }
    spew($f, $s) if $s ne $o;
}
